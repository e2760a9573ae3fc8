// The page's root and image folder URLs, set by the script tag.
var Sys = {
    rootUrl: '',
    imageUrl: '',
    setRootUrl: function (url) { this.rootUrl = url; },
    setImageUrl: function (url) { this.imageUrl = url; }
};
